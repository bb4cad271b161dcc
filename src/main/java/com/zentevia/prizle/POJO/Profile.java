/*
 * Holds a profile reply: result, info, image and the user's personal text fields, each filled by
 * its own setter after construction.
 */
package com.zentevia.prizle.POJO;

/**
 * A Profile reply: result code, info and the user's profile fields.
 */
public class Profile {

	/**
	 * Reads 0 until setResult runs.
	 */
	int result;
	String info;
	/**
	 * image, contactNumber, jobTitle, nationality and blog get no start value and stay null until
	 * set, unlike the four fields the constructor fills.
	 */
	String image;
	String firstName;
	String lastName;
	String contactNumber;
	/**
	 * The date of birth is kept as the text given; nothing here parses or checks its format.
	 */
	String dob;
	String jobTitle;
	String nationality;
	String email;
	String blog;

	/**
	 * firstName, lastName, dob and email start as empty text, since callers take their length.
	 */
	public Profile() {
		this.firstName = "";
		this.lastName = "";
		this.dob = "";
		// Setting any of these four to null afterwards removes the guarantee the constructor
		// gives.
		this.email = "";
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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public String getDob() {
		return dob;
	}
	public void setDob(String dob) {
		this.dob = dob;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getBlog() {
		return blog;
	}
	public void setBlog(String blog) {
		this.blog = blog;
	}
}
