package com.yy.a.velrilor.channel.channelpk.fragment;

/**
 * One anchor a PK gift can be sent for; the host is shown with a fixed label.
 */
public class SenderBean {
  public long uid;
  public String name;
  public boolean isHost;

  public SenderBean(long uid, String name, boolean isHost) {
    this.uid = uid;
    this.name = name;
    this.isHost = isHost;
  }

  @Override
  public String toString() {
    return "SenderBean{" +
        "uid=" + uid +
        ", name='" + name + '\'' +
        ", isHost=" + isHost +
        '}';
  }
}
