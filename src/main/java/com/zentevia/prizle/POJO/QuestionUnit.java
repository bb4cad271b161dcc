/*
 * Plain holder for one option's value and answer text, both null until set.
 */
package com.zentevia.prizle.POJO;

/**
 * One answer option of a QuestionItem.
 */
public class QuestionUnit {

	String value;
	String answer;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
