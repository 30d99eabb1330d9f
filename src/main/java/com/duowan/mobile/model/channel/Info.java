/*
 * Holds one channel entry (sid, asid, title, url, role, exp, online count and visit statistics)
 * and persists lists of entries to a file. save writes each Info as a separate serialized object,
 * and load reads objects until end of stream, so the file is a plain sequence with no length
 * header. The custom writeObject/readObject pair stores only the listed values, in an order both
 * must share. mChannel is not written, so load reattaches the ChannelHost service and resets
 * counts to 0.
 */
package com.duowan.mobile.model.channel;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.duowan.mobile.parser.ChannelProtoParser.ChannelInfo;
import com.duowan.mobile.parser.ChannelProtoParser.SessionRole;
import com.duowan.mobile.service.FW;
import com.duowan.mobile.utils.FileUtils;
import com.duowan.mobile.utils.LogUtil;
import com.duowan.mobile.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@SuppressLint("DefaultLocale")
public class Info implements Serializable {

	public static final int TYPE_RECENT = 80001;
	public static final int TYPE_CHANNEL = 80002;
	public static final int TYPE_FAVORATE = 80003;

	private static final long serialVersionUID = 1L;

	public static final Comparator CMP = new SidComparator();
	public static final Comparator CMP_ROLE = new RoleComparator();

	private ChannelInfo info;
	private ChannelHost mChannel;

	private SessionRole role;
	/**
	 * Stays -1 until an exp value is supplied; the two-argument constructor also passes -1.
	 */
	private int exp = -1;

	private int cnt;
	/**
	 * setCount keeps this counter in step with cnt. Constructors activate it only when the initial
	 * count is positive.
	 */
	private OnlineCounter online;

	private int type;

	int accessCount;
	long accessTime;

	public Info(ChannelHost channel) {
		mChannel = channel;
		online = new OnlineCounter();
	}

	public Info(ChannelHost channel, ChannelInfo info) {
		this(channel, info, -1, SessionRole.NUL_ROLE, 0);
	}

	public Info(ChannelHost channel, ChannelInfo info, int exp, SessionRole role,
			int count) {
		mChannel = channel;
		this.info = info;
		this.exp = exp;
		this.role = role;
		cnt = count;
		online = new OnlineCounter();
		if (cnt > 0)
			online.activate();
	}

	/**
	 * cnt is still 0 here, so this constructor never activates online. An asid of 0 leaves asid
	 * unset.
	 */
	public Info(ChannelHost channel, int sid, int asid, String title, String url) {
		mChannel = channel;
		setSids(sid, asid);
		setTitle(title);
		setUrl(url);
		online = new OnlineCounter();
		if (cnt > 0)
			online.activate();
	}

	/**
	 * IO errors are logged, not rethrown, so a failure mid-list can leave a partial file. The
	 * logged count shows how many objects were written.
	 */
	public static void save(String path, List<Info> list) {
		long time = System.currentTimeMillis();
		int cnt = 0;
		ObjectOutput o;
		try {
			o = new ObjectOutputStream(new BufferedOutputStream(
					new FileOutputStream(path)));
			try {
				for (Info i : list) {
					o.writeObject(i);
					cnt++;
				}
			} finally {
				o.close();
			}
		} catch (IOException e) {
			LogUtil.verbose("YChannel", e);
		}
		LogUtil.verbose("YChannel", "write %d info obj to %s in %d [millis]", cnt, path,
				System.currentTimeMillis() - time);
	}

	public static List<Info> load(String path) {
		long time = System.currentTimeMillis();
		List<Info> result = new ArrayList<Info>();
		try {
			FileInputStream f = new FileInputStream(path);
			ObjectInput i;
			try {
				// If the stream header cannot be read, the file is closed before rethrowing. An
				// empty file raises EOFException and simply yields an empty list.
				i = new ObjectInputStream(new BufferedInputStream(f));
			} catch (IOException e) {
				f.close();
				throw e;
			}
			try {
				// Read until the end of the stream is reached
				while (true) {
					Info info = (Info) i.readObject();
					// mChannel is not serialized, so each loaded entry is bound to the current
					// ChannelHost service.
					info.mChannel = (ChannelHost) FW.instance().getService(ChannelHost.class);
					// Saved counts are discarded, and setCount(0) also resets the counter created
					// in readObject.
					info.setCount(0);
					result.add(info);
				}
			} finally {
				i.close();
			}
		} catch (FileNotFoundException e) {
		} catch (EOFException e) {
		} catch (Exception e) {
			LogUtil.verbose("YChannel", e);
			// Any other failure, such as a ClassCastException, deletes the file, so the next load
			// starts empty.
			FileUtils.deleteFile(path);
		}

		LogUtil.debug("YChannel", "Load : total %d info obj read from %s in %d [millis]",
				result.size(), path, System.currentTimeMillis() - time);
		return result;
	}

	/**
	 * Keyed by sid(). A later entry with the same sid overwrites an earlier one.
	 */
	public static SparseArray<Info> toMap(List<Info> list) {
		SparseArray<Info> map = new SparseArray<Info>();
		for (Info i : list)
			map.put(i.sid(), i);
		return map;
	}

	/**
	 * The order here must match readObject exactly. role is stored as its number, and title and
	 * url as objects that may be null.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.writeInt(sid());
		out.writeInt(asid());
		out.writeObject(title());
		out.writeObject(url());
		out.writeInt(SessionRole.getNumber(role()));
		out.writeInt(exp());
		out.writeInt(cnt);
		out.writeLong(accessTime);
		out.writeInt(accessCount);
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// No field is restored automatically here, so online would be null when setCount calls it
		// without this line.
		setOnline(new OnlineCounter());
		// Java evaluates arguments left to right, so sid is read before asid, matching
		// writeObject.
		setSids(in.readInt(), in.readInt());
		setTitle((String) in.readObject());
		setUrl((String) in.readObject());
		setRole(SessionRole.valueOf(in.readInt()));
		setExp(in.readInt());
		setCount(in.readInt());
		accessTime = in.readLong();
		accessCount = in.readInt();
	}

	@Override
	public boolean equals(Object o) {
		// Compares only title, url, sid and asid; role, counts and type are ignored. Equal objects
		// share sid and asid, which hashCode uses.
		return o != null && o instanceof Info
				&& StringUtils.isEqual(title(), ((Info) o).title())
				&& StringUtils.isEqual(url(), ((Info) o).url())
				&& sid() == ((Info) o).sid() && asid() == ((Info) o).asid();
	}

	@Override
	public int hashCode() {
		// Example: sid 10 and asid 3 give 313.
		return sid() * 31 + asid();
	}

	@Override
	public String toString() {
		return String.format("%d:%s", sid(), title());
	}

	public boolean isCurrent() {
		// Needs mChannel to be set. Returns false when sid is unset or 0.
		return info != null && info.sid > 0 && info.sid.intValue() == mChannel.currentSession().sid;
	}

	public final String title() {
		return info == null ? "" : info.name;
	}

	public final String url() {
		return info == null ? "" : info.url;
	}

	public final int sid() {
		return info == null || info.sid == null ? 0 : info.sid;
	}

	/**
	 * An asid of 0 keeps any existing asid, so asidOrSid still returns that earlier value.
	 */
	public final Info setSids(int sid, int asid) {
		if (info == null) {
			info = new ChannelInfo();
		}
		info.sid = sid;
		if (asid != 0)
			info.asid = asid;
		return this;
	}

	public int asid() {
		return info == null || info.asid == null ? 0 : info.asid;
	}

	public int asidOrSid() {
		// Example: asid 0 and sid 10 return 10, while asid 7 returns 7.
		return asid() == 0 ? sid() : asid();
	}

	public Info setTitle(String s) {
		if (info == null) {
			info = new ChannelInfo();
		}
		info.name = s;
		return this;
	}

	public SessionRole role() {
		// A null role, including one set through setRole, reads back as NUL_ROLE.
		if (role == null) {
			role = SessionRole.NUL_ROLE;
		}
		return role;
	}

	public Info setRole(SessionRole role) {
		this.role = role;
		return this;
	}

	public Info setUrl(String url) {
		if (info == null) {
			info = new ChannelInfo();
		}
		info.url = url;
		return this;
	}

	public Info setExp(int exp) {
		this.exp = exp;
		return this;
	}

	public int exp() {
		return exp;
	}

	public Info visit() {
		accessCount++;
		accessTime = System.currentTimeMillis();
		return this;
	}

	public int count() {
		return cnt;
	}

	public void setCount(int cnt) {
		this.cnt = cnt;
		online.setCount(cnt);
	}

	public OnlineCounter getOnline() {
		return online;
	}

	public void setOnline(OnlineCounter online) {
		this.online = online;
	}

	public void setType(int t) {
		type = t;
	}

	public int getType() {
		return type;
	}
}
