/*
 * Holds a login reply: int result, info text, account id and token, filled by setters after
 * construction.
 */
package com.zentevia.prizle.POJO;

/**
 * A login reply: result code, info, account id and token.
 */
public class Login {

	/**
	 * Reads 0 until setResult runs.
	 */
	int result;
	String info;
	String acc_id;
	/**
	 * Has no start value and stays null until setToken runs.
	 */
	String token;

	/**
	 * info and acc_id start as empty text, since callers compare them or take their length.
	 */
	public Login() {
		this.info = "";
		this.acc_id = "";
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getAcc_id() {
		return acc_id;
	}
	public void setAcc_id(String acc_id) {
		this.acc_id = acc_id;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
