/*
 * Holds one answer to a test question: an answer id, the option or fill-in content, a grade, an
 * answered state code and the fill-in text.
 */
package com.telvadex.tools;

public class TestAnswer {
	/**
	 * 不自选题目用radiobutton，用标签answerId来区分，即soletestans;
	 * 自选直接生成ck对话框选项，同样用标签answerId以区分
	 * 
	 * */
	private String answerId;//答案id 1   2    3
	private String answer_content;//0.选项内容，1.填空内容,
	private int ans_grade;  // 计算结果
	private int ans_state;  // 0.作答  1.不作答
	private String answer_et; // 填空题答案
	
	/**
	 * Sets grade and state to 0 and every string to null, the same as the defaults.
	 */
	public TestAnswer() {
		this.ans_grade = 0;
		this.ans_state = 0;
		this.answer_et = null;
		this.answerId = null;
		this.answer_content = null;
	}
	
	/**
	 * The fill-in text comes first, then id, content, state and grade, unlike the field order.
	 */
	public TestAnswer(String answer_et, String Id, String content,int state, int grade) {
		this.answerId = Id;
		this.answer_content = content;
		this.ans_state = state;
		this.ans_grade = grade;
		this.answer_et = answer_et;
	}
	
	public String getAnswer_et() {
		return answer_et;
	}
	public void setAnswer_et(String answer_et) {
		this.answer_et = answer_et;
	}
	public int getAns_state() {
		return ans_state;
	}
	public void setAns_state(int ans_state) {
		this.ans_state = ans_state;
	}
	public int getAns_grade() {
		return ans_grade;
	}
	public void setAns_grade(int ans_grade) {
		this.ans_grade = ans_grade;
	}
	public String getAnswerId() {
		return answerId;
	}
	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}
	public String getAnswer_content() {
		return answer_content;
	}
	public void setAnswer_content(String answer_content) {
		this.answer_content = answer_content;
	}
	
	
}
