/*
 * Models one question of a form: its text, a type value, an ID, a compulsory mark, an optional
 * page link and a list of QuestionUnit items under it. The constructor gives four of the Strings
 * an empty default and creates the list, so most getters return non-null on a new object.
 */
package com.zentevia.prizle.POJO;

import java.util.ArrayList;

public class QuestionItem {	

	String question;
	String questionTypeValue;
	String questionId;
	/**
	 * Kept as a String like the other fields; nothing here turns it into a boolean.
	 */
	String question_compulsorymark;
	String fbpagelink;
	ArrayList<QuestionUnit> arrQU;
	
	/**
	 * fbpagelink is the one String the constructor leaves alone, so it reads null until
	 * setFbpagelink is called.
	 */
	public String getFbpagelink() {
		return fbpagelink;
	}
	public void setFbpagelink(String fbpagelink) {
		this.fbpagelink = fbpagelink;
	}	
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getQuestionTypeValue() {
		return questionTypeValue;
	}
	public void setQuestionTypeValue(String questionTypeValue) {
		this.questionTypeValue = questionTypeValue;
	}
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public ArrayList<QuestionUnit> getArrQU() {
		return arrQU;
	}
	public void setArrQU(ArrayList<QuestionUnit> arrQU) {
		this.arrQU = arrQU;
	}
	public String getQuestion_compulsorymark() {
		return question_compulsorymark;
	}
	public void setQuestion_compulsorymark(String question_compulsorymark) {
		this.question_compulsorymark = question_compulsorymark;
	}
	/**
	 * After super(), sets question, questionTypeValue, questionId and question_compulsorymark to
	 * "" and arrQU to a new empty list.
	 */
	public QuestionItem() {
		super();
		this.question="";
		this.questionTypeValue="";
		this.questionId="";
		this.question_compulsorymark = "";
		this.arrQU=new ArrayList<QuestionUnit>();
	}	
}
