/*
 * Singleton that maps a channel role to a badge drawable resource id. Each role has two entries:
 * one keyed by its plain value and an alternate keyed by that value with ALT_FLAG set.
 * getBadgeResId builds the same key from a role and a primary/alternate choice and reads the table
 * filled in the constructor.
 */
package com.yy.a.widget;

import android.util.SparseIntArray;

import com.yy.appmodel.AppResources;
import com.yy.sdk.TypeInfo.ChannelRole;

/**
 * 管理频道身份和标志的对应关系<br>
 *
 */
public enum RoleBadgeMapper {
	INSTANCE;

	/**
	 * Bit 16, ORed into a role value to form the key of that role's alternate badge.
	 */
	private static final int ALT_FLAG = 0x10000;
	/**
	 * Keyed by role value, optionally with ALT_FLAG set; the constructor stores 24 entries, two
	 * for each of 12 roles.
	 */
	private SparseIntArray badgeResIds = new SparseIntArray();

	private RoleBadgeMapper() {
		badgeResIds.put(ChannelRole.ChannelRoleSA.getValue(),
				AppResources.DrawableIds.majia_image_1);
		badgeResIds.put(ChannelRole.ChannelRoleSA.getValue() | ALT_FLAG,
				AppResources.DrawableIds.majia_image_2);
		badgeResIds.put(ChannelRole.ChannelRoleKefu.getValue(),
				AppResources.DrawableIds.majia_image_3);
		badgeResIds.put(ChannelRole.ChannelRoleKefu.getValue() | ALT_FLAG,
				AppResources.DrawableIds.majia_image_4);
		badgeResIds.put(ChannelRole.ChannelRoleOWner.getValue(),
				AppResources.DrawableIds.majia_image_5);
		badgeResIds.put(ChannelRole.ChannelRoleOWner.getValue() | ALT_FLAG,
				AppResources.DrawableIds.majia_image_6);
		badgeResIds.put(ChannelRole.ChannelRoleViceOwner.getValue(),
				AppResources.DrawableIds.majia_image_7);
		badgeResIds
				.put(ChannelRole.ChannelRoleViceOwner.getValue() | ALT_FLAG,
						AppResources.DrawableIds.majia_image_8);
		badgeResIds.put(ChannelRole.ChannelRoleManager.getValue(),
				AppResources.DrawableIds.majia_image_9);
		badgeResIds
				.put(ChannelRole.ChannelRoleManager.getValue() | ALT_FLAG,
						AppResources.DrawableIds.majia_image_10);
		badgeResIds.put(ChannelRole.ChannelRolePManager.getValue(),
				AppResources.DrawableIds.majia_image_11);
		badgeResIds.put(ChannelRole.ChannelRolePManager.getValue() | ALT_FLAG,
				AppResources.DrawableIds.majia_image_12);
		badgeResIds.put(ChannelRole.ChannelRoleCManager.getValue(),
				AppResources.DrawableIds.majia_image_13);
		badgeResIds
				.put(ChannelRole.ChannelRoleCManager.getValue() | ALT_FLAG,
						AppResources.DrawableIds.majia_image_14);
		badgeResIds.put(ChannelRole.ChannelRoleMember.getValue(),
				AppResources.DrawableIds.majia_image_15);
		badgeResIds.put(ChannelRole.ChannelRoleMember.getValue() | ALT_FLAG,
				AppResources.DrawableIds.majia_image_16);
		badgeResIds.put(ChannelRole.ChannelRoleVip.getValue(),
				AppResources.DrawableIds.majia_image_17);
		badgeResIds.put(ChannelRole.ChannelRoleVip.getValue() | ALT_FLAG,
				AppResources.DrawableIds.majia_image_18);
		badgeResIds.put(ChannelRole.ChannelRoleTmpVip.getValue(),
				AppResources.DrawableIds.majia_image_19);
		badgeResIds.put(ChannelRole.ChannelRoleTmpVip.getValue() | ALT_FLAG,
				AppResources.DrawableIds.majia_image_20);
		badgeResIds.put(ChannelRole.ChannelRoleNormal.getValue(),
				AppResources.DrawableIds.majia_image_21);
		badgeResIds.put(ChannelRole.ChannelRoleNormal.getValue() | ALT_FLAG,
				AppResources.DrawableIds.majia_image_22);
		badgeResIds.put(ChannelRole.ChannelRoleDeleted.getValue(),
				AppResources.DrawableIds.majia_image_23);
		badgeResIds.put(ChannelRole.ChannelRoleDeleted.getValue() | ALT_FLAG,
				AppResources.DrawableIds.majia_image_24);
	}

	/**
	 * 根据频道身份获取频道身份标志<br>
	 */
	public int getBadgeResId(ChannelRole role, boolean isPrimary) {
		int key = role.getValue();
		// Any role whose value is at or below the visitor role's value shares the normal role's
		// badge.
		if (key <= ChannelRole.ChannelRoleVisitor.getValue()) {
			key = ChannelRole.ChannelRoleNormal.getValue();
		}

		if (!isPrimary) {
			key |= ALT_FLAG;
		}

		// SparseIntArray returns 0 for a key with no entry.
		return badgeResIds.get(key);
	}
}
