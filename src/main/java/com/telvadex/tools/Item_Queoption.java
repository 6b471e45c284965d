/*
 * Holds one answer option of a question: its grade, its id and its text, with a getter and setter
 * for each and no checks.
 */
package com.telvadex.tools;

public class Item_Queoption {
	private int grade;//选项对应的等级
	private int optionid;//选项id，从0开始
	private String option;//选项内容
	
	/**
	 * Leaves grade and optionid at 0 and option null until the setters run.
	 */
	public Item_Queoption(){}
	
	public Item_Queoption(int grade,int optionid,String option) {
		this.grade=grade;
		this.optionid=optionid;
		this.option=option;
	}
	
	public void setgrade(int grade) {
		this.grade=grade;
	}
	public void setoptionid(int id) {
		this.optionid=id;
	}
	public void setoption(String option) {
		this.option=option;
	}
	public int getgrade() {
		return grade;
	}
	public int getoptionid() {
		return optionid;
	}
	public String getoption() {
		return option;
	}

}
