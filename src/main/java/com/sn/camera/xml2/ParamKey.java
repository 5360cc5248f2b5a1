package com.sn.camera.xml2;

/**
 * Each code is the XML attribute name used as a key in DeviceSettings. Codes must stay unique, and
 * changing one changes what is sent.
 */
public enum ParamKey {

	niDid("Did"), // 子设备id
	niAlarm("Ala"), // 是否告警
	niIsReport("Isr"), // 是否上报
	niMode("Mode"), // 录制方式
	niInputVolume("IVol"), // 输入容量
	niOutputVolume("OVol"), // 输出容量
	niVideoQuality("VQty"), // 视频质量
	niSensitivity("Sens"), // 灵敏度
	niTimer("Timer"), // 操作
	niPeriod("Period"), // Iframe间间隔时间
	niOpticalZoom("Zoom"), // 光学变倍
	niFlashLED("LED"), // 闪光灯
	niHorizontalAngle("HAng"), // 水平翻转
	niVerticalAngle("VAng"), // 垂直翻转
	niCamera("Cam"), // 前后置摄像机
	niRatio("Ratio"), // 画面比例
	niCapability("Cap");// 支持的功能

	private String code;

	private ParamKey(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
