/*
 * Settings for one combo gift: an ordered map from gift id to count, plus icon, effect, flash, 7z
 * and web resource URLs. The constructor fixes its category as GiftCombo.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

import java.util.LinkedHashMap;

/**
 * 连击礼物属性
 * 
 */
public class ComboGiftConfigItem extends GiftConfigItemBase {
	@Override
	public String toString() {
		// propsId is printed through LinkedHashMap's own text form, so its entries appear in
		// insertion order.
		return "GiftComboPropsItem{" +
				"type=" + type +
				", name=" + name +
				", propsId=" + propsId.toString() +
				", mbIconUrl='" + mbIconUrl + '\'' +
				", mbEffectUrl='" + mbEffectUrl + '\'' +
				", flashUrl='" + flashUrl + '\'' +
				", _7zResUrl='" + resUrl7z + '\'' +
				", webResUrl='" + webResUrl + '\'' +
				'}';
	}

	/**
	 * 连击后的礼物id,次数
	 */
    public LinkedHashMap<Integer, Integer> propsId = new LinkedHashMap<Integer, Integer>();
	public String mbIconUrl;
	public String mbEffectUrl;
	public String flashUrl;
	public String resUrl7z;
	public String webResUrl;

	/**
	 * 构造函数
	 */
	public ComboGiftConfigItem() {
		super(GiftConfigType.GiftCombo);
	}
}
