/*
 * Turns a Volley request error into a display string taken from the app's string resources through
 * the given Context. getMessage classifies the error by its class. Only ServerError and
 * AuthFailureError go on to handleServerError, which refines the choice by HTTP status code.
 */
package com.galvitia.nanchuanfacecard.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galvitia.fd.nanchuanfacecard.R;

public class VolleyErrorHelper {
	public static String getMessage(Context context, VolleyError error) {
		// Checked first, so a timeout yields server_error. An error matching none of the three
		// tests, such as a Volley ParseError, falls through to network_error.
		if (error instanceof TimeoutError) {
			return context.getResources().getString(
					R.string.server_error);
		} else if (isServerProblem(error)) {
			return handleServerError(context, error);
		} else if (isNetworkProblem(error)) {
			return context.getResources()
					.getString(R.string.no_internet);
		}
		return context.getResources().getString(
				R.string.network_error);
	}

	private static boolean isNetworkProblem(VolleyError error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(VolleyError error) {
		return (error instanceof ServerError)
				|| (error instanceof AuthFailureError);
	}

	private static String handleServerError(Context context,
			VolleyError error) {
		NetworkResponse response = error.networkResponse;
		String info = context.getResources().getString(
				R.string.network_error);
		// With no response attached, the network_error text stays. Otherwise 401, 404 and 422 map
		// to resourse_error, and any other code, e.g. 500, maps to server_error.
		if (response != null) {
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				info = context.getResources().getString(
						R.string.resourse_error);
				break;
			default:
				info = context.getResources().getString(
						R.string.server_error);
				break;
			}
		}
		return info;
	}
}
