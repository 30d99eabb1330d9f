package com.yy.a.velrilor.channel.channelpk.fragment;

/**
 * One selectable preset. An amount of 0 stands for the entry that shows only its label.
 */
public class GiftAmountItem {
  int amount;
  int descriptionRes;

  GiftAmountItem(int amount, int descriptionRes) {
    this.amount = amount;
    this.descriptionRes = descriptionRes;
  }
}
