/*
 * A plain holder of one comment's author name, text, time and score; time stays as text, and score
 * is an int that reads 0 when never set.
 */
package com.galvitia.nanchuanfacecard.base;

/**
 * One comment on a product.
 */
public class Evaluation {

	private String name;
	private String comment;
	private String time;
	private int score;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
