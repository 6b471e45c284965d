/*
 * Detects steps from a stream of sensor values: DetectorPeak tracks rises and falls to find a peak
 * and the last valley, and DetectorNewStep counts a peak as a step when it comes at least 50 ms
 * after the last accepted peak and its height over the valley reaches the dynamic threshold.
 * Heights of at least 1.3 feed a four-value window whose average, mapped to a level, becomes the
 * next threshold. All state is in fields, so one instance serves one stream fed in order.
 */
package com.telvadex.tools;

public class Stepcounter {
	final int valueNum = 4;// 用于计算阈值的波峰波谷差值个数
	private final float initialValue = (float) 1.3;// 初始的阈值
	private float[] tempValue = new float[valueNum];// 用于存放计算阈值的波峰波谷差值
	private int tempCount = 0;// 已存放的差值个数
	private boolean isDirectionUp = false;// 用于记录当前是否在上升
	private int continueUpCount = 0;// 连续上升次数
	private int continueUpFormerCount = 0;// 连续上升之前的次数
	private boolean lastStatus = false;// 上一点是否在上升
	private float peakOfWave = 0;// 波峰
	private float valleyOfWave = 0;// 波谷
	private long timeOfThisPeak = 0;// 波峰时间戳
	private long timeOfLastPeak = 0;// 上一个波峰时间戳
	private long timeOfNow = 0;// 当前时间戳
	private float gravityNew = 0;// 最新值
	private float gravityOld = 0;// 上一次值
	private float ThreadValue = (float) 1.0;// 动态阈值


	// 判断是否为新的脚步
	public boolean DetectorNewStep(float values) {
		boolean flag=false;
		// A reading of exactly 0 is treated as no previous value yet, so it only primes
		// gravityOld.
		if (gravityOld == 0) {
			gravityOld = values;
		} else {
			if (DetectorPeak(values, gravityOld)) {
				timeOfLastPeak = timeOfThisPeak;
				timeOfNow = System.currentTimeMillis();
				if (timeOfNow - timeOfLastPeak >= 50
						&& (peakOfWave - valleyOfWave >= ThreadValue )) {
					timeOfThisPeak = timeOfNow;
					flag=true;
				}
				if (timeOfNow - timeOfLastPeak >= 50
						&& (peakOfWave - valleyOfWave >= initialValue)) {
					timeOfThisPeak = timeOfNow;
					ThreadValue = Peak_Valley_Thread(peakOfWave - valleyOfWave);
				}
			}
		}
		gravityOld = values;

		return flag;
	}

	private boolean DetectorPeak(float newValue, float oldValue) {
		boolean isPeak = false;
		lastStatus = isDirectionUp;
		if (newValue >= oldValue) {
			isDirectionUp = true;
			continueUpCount++;
		} else {
			continueUpFormerCount = continueUpCount;
			continueUpCount = 0;
			isDirectionUp = false;
		}
		// A fall after a rise is a peak if the rise lasted at least two readings or the top value
		// was at least 20.
		if (!isDirectionUp && lastStatus && (continueUpFormerCount >= 2||oldValue>=20)) {
			peakOfWave = oldValue;
			isPeak = true;
		} else if (!lastStatus && isDirectionUp) {
			valleyOfWave = oldValue;
			isPeak = false;
		} else {
			isPeak = false;
		}
		return isPeak;
	}

	private float Peak_Valley_Thread(float value) {
		float tempThread = ThreadValue;

		// The first four heights only fill the window and return the current threshold unchanged;
		// after that each call averages the old four, then shifts in the new one.
		if (tempCount < valueNum) {
			tempValue[tempCount] = value;
			tempCount++;
		} else {
			tempThread = averageValue(tempValue, valueNum);
			for (int i = 1; i < valueNum; i++) {
				tempValue[i - 1] = tempValue[i];
			}
			tempValue[valueNum - 1] = value;
		}
		return tempThread;

	}

	private float averageValue(float value[], int n) {
		float ave = 0;
		for (int i = 0; i < n; i++) {
			ave += value[i];
		}
		ave = ave / valueNum;
		// Maps the average to a level: e.g. heights 5, 6, 6 and 7 average 6, giving 2.0; below 3
		// gives 1.0.
		if (ave >= 8){
			ave = (float) 4.0;
		}
		else if (ave >= 7 && ave < 8){
			ave = (float) 3.5;
		}
		else if (ave >= 4 && ave < 7){
			ave = (float) 2.0;

		}
		else if (ave >= 3 && ave < 4){
			ave = (float) 1.5;

		}
		else{
			ave = (float) 1.0;
		}
		return ave;
	}
}
