package com.beldevan.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldevan.Utilities.Movement;

import java.util.Date;

/**
 * Class for holding a movement state and its associated date.
 *
 */
public class TimedActivity implements Parcelable {
	/**
	 * Constructor for a TimedActivity object
	 */
	public TimedActivity(){
	}
	
	/**
	 * Constructor for a TimedActivity object which takes a Parcel
	 * for use in recreating it
	 * 
	 * @param in the parcel used for recreating it.
	 */
	public TimedActivity(Parcel in){
	// Reads the name first, then the date, matching writeToParcel.
	readFromParcel(in);
}
	
	/**
	 * Constructor for a TimedActivity object
	 * 
	 * @param activity the movement state of the object
	 * @param time the date of the object
	 */
	public TimedActivity(Movement activity, Date time) {
		this.activity = activity;
		// Stores the given Date reference as it is, without a copy.
		this.time = time;
	}
	
	/**
	 * Sets the movement state
	 * 
	 * @param activity the new movement state
	 */
	public void setActivity(Movement activity) {
		this.activity = activity;
	}
	
	/**
	 * Set the date
	 * 
	 * @param time the new date
	 */
	public void setTime(Date time) {
		this.time = time;
	}
	
	/**
	 * Gets the movement state
	 * 
	 * @return the movement state
	 */
	public Movement getActivity() {
		return activity;
	}
	
	/**
	 * Gets the date
	 * 
	 * @return the date
	 */
	public Date getTime() {
		return time;
	}

	@Override
	public String toString() {
		// Both fields must be set, or this throws NullPointerException, for example after the
		// no-argument constructor.
		String res = "";
		res += "Movement: ";
		res += activity.toString();
		res += ", Date: ";
		res += time.toString();
	
		return res;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
	    // The movement is stored by name and read back with valueOf, so the name must still match
	    // a Movement constant when read.
	    out.writeString(activity.name());
	    // Written as Serializable after the name. Reading must follow the same order.
	    out.writeSerializable(time);
	}
	
	/**
	 * Used by CREATOR to recreate object from the Parcel
	 * @param in the Parcel from which to recreate it
	 */
	private void readFromParcel(Parcel in) {      

		activity = Movement.valueOf(in.readString());
		time = (Date) in.readSerializable();
	}
	
	/**
	 * Creates TimedActivity object from a Parcel
	 */
	public static final Parcelable.Creator<TimedActivity> CREATOR = new Parcelable.Creator<TimedActivity>() {
	    public TimedActivity createFromParcel(Parcel in) {
	        return new TimedActivity(in);
	    }

	    public TimedActivity[] newArray(int size) {
	        return new TimedActivity[size];
	    }
	};
	/**
	 * Both fields stay null until set through a constructor or a setter.
	 */
	private Movement activity;
	private Date time;
}
