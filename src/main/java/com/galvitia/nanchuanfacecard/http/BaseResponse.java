package com.galvitia.nanchuanfacecard.http;

/**
 * The answer that RequestListener.onRequestSuccess hands on.
 */
public class BaseResponse {
}
