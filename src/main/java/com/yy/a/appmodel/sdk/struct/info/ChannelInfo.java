/*
 * Models a channel entry as a ChannelData identity record (id, sub id, name, tag) plus role,
 * state, level, update timing and a RefreshThrottle. Setters create the identity record on demand
 * and return this for chaining, and getters substitute an empty string or 0 when the record is
 * absent. Lists are saved by writing each entry through a custom writeObject that emits fields in
 * a fixed order, and loaded by reading objects until the stream ends. Equality and hashing use
 * only name, tag, id and sub id, so role, state and timing changes do not affect map or set
 * membership.
 */
package com.yy.a.appmodel.sdk.struct.info;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.duowan.mobile.utils.FileUtils;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.appmodel.util.Logger2;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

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
public class ChannelInfo implements Serializable {

    public static final int KIND_FIRST = 80001;

    public static final int KIND_SECOND = 80002;

    public static final int KIND_THIRD = 80003;

    private static final long serialVersionUID = 1L;
    
    /**
     * Null until a constructor or one of setIds, setName or setTag creates it.
     */
    private ChannelData identity;

    private TypeInfo.ChannelRole role;

    private int state = -1;
    
    private int level;
    public long lastUpdated;
    /**
     * Package-private so ByTimeComparator can read it; advanced together with lastUpdated by
     * touch().
     */
    int updateCount;
    private RefreshThrottle throttle;

    private int flags;
    
    /**
     * Raw comparators typed as Comparator<ChannelInfo>; their compare casts both arguments to
     * ChannelInfo.
     */
    public final static Comparator<ChannelInfo> TIME_ORDER = new ByTimeComparator();
    public final static Comparator<ChannelInfo> ROLE_ORDER = new ByRoleComparator();
    
    
    public ChannelInfo() {
        throttle = new RefreshThrottle();
    }
    
    public ChannelInfo(int sid, int ssid, String name, String tag) {
    	setIds(sid, ssid);
    	setName(name);
    	setTag(tag);
        throttle = new RefreshThrottle();
        
        if (level > 0) {
            throttle.refresh();
        }
        // Stamps the creation time, so a new entry sorts near the front of TIME_ORDER.
        lastUpdated = System.currentTimeMillis();
    }

    /**
     * A positive level marks the throttle as just refreshed, so renewIfExpired returns false for
     * the next five minutes; lastUpdated stays 0, so TIME_ORDER sorts the entry after any entry
     * with a later timestamp.
     */
    public ChannelInfo(ChannelData id, int state, TypeInfo.ChannelRole role, int level) {

        this.identity = id;
        this.state = state;
        this.role = role;
        this.level = level;
        throttle = new RefreshThrottle();
        if (this.level > 0) {
            throttle.refresh();
        }

    }

    public ChannelInfo(ChannelData id) {
        // Delegates with state -1, the null role and level 0.
        this(id, -1, TypeInfo.ChannelRole.ChannelRoleNulRole, 0);
    }
    
    /**
     * Overwrites the file with one serialized object per entry; IO errors are logged, not
     * rethrown, and the logged count i shows how many entries were written before a failure.
     */
    public static void saveToFile(String filename,
            List<ChannelInfo> infoList) {
        long ts0 = System.currentTimeMillis();
        int i = 0;
        try {
            ObjectOutput oos = new ObjectOutputStream(
                    new BufferedOutputStream(new FileOutputStream(filename)));
            try {
                for (ChannelInfo info : infoList) {
                    oos.writeObject(info);
                    ++i;
                }
            } finally {
                oos.close();
            }
        } catch (IOException e) {
        	Logger.error(ChannelInfo.class, e);
        }
        Logger2.verbose(ChannelInfo.class,
                "write %d info obj to %s in %d [millis]", i, filename,
                System.currentTimeMillis() - ts0);

    }

    /**
     * Reads objects until EOFException, the normal end of file; a missing file gives an empty
     * list, and any other failure logs, deletes the file and returns the entries read so far.
     */
    public static List<ChannelInfo> loadFromFile(String filename) {
        long ts0 = System.currentTimeMillis();
        List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filename));
            ObjectInput ois;
            try {
                ois = new ObjectInputStream(bis);
            } catch (IOException e) {
                // The ObjectInputStream was never built, so the raw stream must be closed here or
                // it would leak.
                bis.close();
                throw e;
            }
            try {
                // reads until the end of the file
                while (true) {
                    ChannelInfo info = (ChannelInfo) ois.readObject();
                    // Loaded entries start at level 0, which also resets the throttle count
                    // through setLevel.
                    info.setLevel(0);
                    channelList.add(info);
                }
            } finally {
                ois.close();
            }
        } catch (FileNotFoundException e) {
        } catch (EOFException e) {
        } catch (Exception e) {
        	Logger.error(ChannelInfo.class, e);
            FileUtils.deleteFile(filename);
        }
        Logger2.debug(ChannelInfo.class,
                "Load : total %d info obj read from %s in %d [millis]",
                channelList.size(), filename,
                System.currentTimeMillis() - ts0);
        return channelList;
    }
    
    /**
     * Keys only by id, so a later entry replaces an earlier one with the same id; ids 5/7 and 5/8
     * leave only 5/8.
     */
    public static SparseArray<ChannelInfo> indexById(final List<ChannelInfo> channelList) {
        SparseArray<ChannelInfo> result = new SparseArray<ChannelInfo>();
        for (ChannelInfo info : channelList) {
            result.put(info.getId(), info);
        }
        return result;
    }
    
        
    /**
     * Field order here must match readObject exactly; flags and the throttle are not written, so
     * flags read back as 0 and a fresh throttle is created.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(getId());
        out.writeInt(getSubId());
        out.writeObject(getName());
        out.writeObject(getTag());
        out.writeInt(getRole().getValue());
        out.writeInt(getState());
        out.writeInt(level);
        out.writeLong(lastUpdated);
        out.writeInt(updateCount);
    }
    
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // Deserialization skips ChannelInfo's constructors, so the throttle must be created before
        // setLevel, which writes its count.
        setThrottle(new RefreshThrottle());
        // A stored sub id of 0 leaves the fresh record's default sub id of 0.
        setIds(in.readInt(), in.readInt());
        setName((String)in.readObject());
        setTag((String)in.readObject());
        setRole(TypeInfo.ChannelRole.valueOf(in.readInt()));
        setState(in.readInt());
        setLevel(in.readInt());
        lastUpdated = in.readLong();
        updateCount = in.readInt();
    }

    /**
     * Role, state, level and timing are ignored, matching hashCode.
     */
    @Override
    public boolean equals(Object o) { 
        if (o == null || !(o instanceof ChannelInfo)) return false;
        ChannelInfo other = (ChannelInfo) o;
        return CollectionUtils.equalsNullSafe(getName(), other.getName())
                && CollectionUtils.equalsNullSafe(getTag(), other.getTag())
                && getId() == other.getId()
                && getSubId() == other.getSubId()
                ;
    }

    /**
     * Combines the same four fields as equals, so equal entries hash equally.
     */
    @Override
    public int hashCode() {
        final int prim = 31;
        int result = 0;
        result = prim * result + ((getName() == null) ? 0 : getName().hashCode());
        result = prim * result + ((getTag() == null) ? 0 : getTag().hashCode());
        result = prim * result + getId();
        result = prim * result + getSubId();

        return result;
    }

	@Override
	public String toString() {
		return String.format("%d:%s", getId(), getName());
	}
	
	public boolean hasId() {
        // True only when an identity exists and its id is positive.
        return identity != null && identity.id > 0;
    }
	
	public  final String getName() {
		return (identity == null) ? "" : identity.name;
	}

	public final String getTag() {
		return (identity == null) ? "" : identity.tag;
	}

	public final int getId(){
		// A null Integer id is reported as 0.
		return (identity == null || identity.id == null) ? 0 : identity.id;
	}
	
	public final ChannelInfo setIds (int id, int subId) {
		
		if (identity == null) identity = new ChannelData();
		identity.id = id;
		// A zero subId keeps the current sub id, so setIds(5, 0) after setIds(5, 7) leaves 7.
		if(subId != 0)
			identity.subId = subId;
		
		return this;
	}
	
	
	public int getSubId() {
		return (identity == null || identity.subId == null) ? 0 : identity.subId;
	}

	public int getResolvedSubId() {
		// Example: id 100 with sub id 0 gives 100; with sub id 200 gives 200.
		return getSubId() == 0 ? getId() : getSubId();
	}
	
	public ChannelInfo setName(String n) {
		if (identity == null) identity = new ChannelData();
		identity.name = n;
		return this;
	}

	public TypeInfo.ChannelRole getRole() {
		// Lazily replaces null, so comparators and writeObject always get a role to read a value
		// from.
		if (role == null) role = TypeInfo.ChannelRole.ChannelRoleNulRole;
		return role;
	}
	
	public ChannelInfo setRole(TypeInfo.ChannelRole role) {
		this.role = role;
		return this;
	}
	
	public ChannelInfo setTag(String tag) {
		if (identity == null) identity = new ChannelData();
		identity.tag = tag;
		return this;
	}

	public ChannelInfo setState(int state) {
		this.state = state;
		return this;
	}

	public int getState() {
		return state;
	}

	/**
	 * Bumps the counter and timestamp, moving the entry toward the front of TIME_ORDER.
	 */
	public ChannelInfo touch() {
		++updateCount;
		lastUpdated = System.currentTimeMillis();
		return this;
	}
	
	 public int getLevel() {
	        return level;
	    }
        
        /**
         * Mirrors level into the throttle count; requires a non-null throttle.
         */
        public void setLevel(int level) {
            this.level = level;
            throttle.setCount(level);
        }
        
        public RefreshThrottle getThrottle() {
            return throttle;
        }
        
        public void setThrottle(RefreshThrottle throttle) {
            this.throttle = throttle;
        }
        
        public void setFlags(int flags) {
            this.flags = flags;
        }
        
        public int getFlags() {
            return flags;
        }

	/**
	 * Public mutable fields; id and subId may be set to null, which getId and getSubId report as
	 * 0.
	 */
	public static class ChannelData {
		public String name = "";
		public Integer id = 0;
		public Integer subId = 0;
		public String tag = "";
		
		@Override
		public String toString() {
			return String.format("%d:%d:%s", id, subId, name);
		}
	}
}
