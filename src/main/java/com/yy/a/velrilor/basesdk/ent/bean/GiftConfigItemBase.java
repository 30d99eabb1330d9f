/*
 * Base gift settings: numeric type, name, description, grade, icon URL and animation package name.
 * The category is passed once to the constructor.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

import java.io.Serializable;

/**
 * 礼物属性基类
 * 
 */
public class GiftConfigItemBase implements Serializable {
	/**
	 * 礼物类型
	 */
	public Integer type;
	/**
	 * 礼物的名字
	 */
	public String name;
	/**
	 * 礼物的描述
	 */
	public String description;

	/**
	 * 礼物可以兑换者的等级,0表示不存在等级
	 */
	public Integer grade;
	/**
	 * 礼物Icon URL
	 */
	public String iconPath;
	/**
	 * 礼物动画zip包名
	 */
	public String gifPath;
	
	/**
	 * 获得类型
	 */
	private GiftConfigType mType;
    /**
     * Returns the GiftConfigType category given at construction, not the numeric type field.
     */
    public GiftConfigType getType() {
        return mType;
    }
	
	/**
	 * 构造函数
	 */
	public GiftConfigItemBase(GiftConfigType giftType) {
	    mType = giftType;
	}
}
