/*
 * Holds one exam question: its id, type, text and answer list, plus a per-question state, grade
 * and time string, each reached only through plain getters and setters.
 */
package com.telvadex.tools;

import java.util.ArrayList;

//考试的题目
public class TestQuesition {
	private int que_state;              //题目  状态
	private int que_grade;             //如果有 校验后获得的分数
	private String questionId;         //题目ID
	private String time;            //试卷 时间
	private int type;               //题目 类型
	private String content;            //题目内容    
	private ArrayList<TestAnswer> answers;          //试题答案  数组
	
	/**
	 * Leaves questionId, content and answers null and type 0, so they must be set before use; time
	 * starts empty rather than null.
	 */
	public TestQuesition(){
		que_state=0;
		que_grade=0;
		time="";
	}
	
	public TestQuesition(String questionId, int type, String content, ArrayList<TestAnswer> answers, int que_state, int que_grade, String time) {
		this.questionId = questionId;
		this.type = type;
		this.content = content;
		// Keeps the caller's list itself, so later changes to it show through getAnswers.
		this.answers = answers;
		this.que_state = que_state;
		this.que_grade = que_grade;
		this.time = time;
	}

	public int getQue_state() {
		return que_state;
	}

	public void setQue_state(int que_state) {
		this.que_state = que_state;
	}

	public int getQue_grade() {
		return que_grade;
	}

	public void setQue_grade(int que_grade) {
		this.que_grade = que_grade;
	}

	public String getQuesitionId() {
		return questionId;
	}

	public void setQuesitionId(String questionId) {
		this.questionId = questionId;
	}
    
	public String gettime() {
		return time;
	}

	public void settime(String time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public ArrayList<TestAnswer> getAnswers() {
		return answers;
	}
	public void setAnswers(ArrayList<TestAnswer> answers) {
		this.answers = answers;
	}

}
