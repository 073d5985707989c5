package com.beldevan.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldevan.Utilities.Movement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class holding the statistics of a user
 *
 */
public class Statistics implements Parcelable {
	
	/**
	 * Entries are kept in insertion order. Times are expected not to decrease, since each entry's
	 * duration is computed from the one before it.
	 */
	private List<TimedActivity> activityList = new ArrayList<TimedActivity>();
	/**
	 * Milliseconds spent in each movement. Every Movement key is preset to 0 so addActivity can
	 * always add to it.
	 */
	private Map<Movement,Long> totalTimes = new HashMap<Movement,Long>();
	
	/**
	 * Constructor for a Statistics object
	 */
	public Statistics() {
		for(Movement mov : Movement.values()){
			totalTimes.put(mov, 0l);
		}
	}
	
	/**
	 * Constructor for a Statistics object, which takes a Parcel
	 * for use in recreating it
	 * 
	 * @param in the parcel used for recreating it.
	 */
	public Statistics(Parcel in){
		readFromParcel(in);
	}
	
	/**
	 * Adds a new movement state to this statistics object
	 * 
	 * @param mov the new movement state
	 */
	public void addActivity(Movement mov) {
		Date date = Calendar.getInstance().getTime();
		addActivity(mov, date);
	}
	
	/**
	 * Adds a new movement state to this statistics object with a given date
	 * 
	 * @param mov the new movement state
	 * @param date the new date
	 */
	public void addActivity(Movement mov, Date date) {
		activityList.add(new TimedActivity(mov, date));
		if (activityList.size() > 1){
			TimedActivity prevAct = activityList.get(activityList.size()-2);
			// The gap is credited to the previous entry's movement. The last entry counts nothing
			// until another one follows. For example, RESTING at 10:00 then WALKING at 10:05 adds
			// 300000 to RESTING.
			long diff = date.getTime() - prevAct.getTime().getTime();
			totalTimes.put(prevAct.getActivity(), totalTimes.get(prevAct.getActivity()) + diff);
		}
	}
	
	/**
	 * Get the list of movement/dates pairs
	 * @return a list of movement/dates pairs
	 */
	public List<TimedActivity> getActivityList() {
		// Returns the live list. Changing it does not update totalTimes.
		return activityList;
	}
	
	/**
	 * Get the list of movement states between two dates, these dates don't
	 * have to be in the list the dates themselves don't have to be represented,
	 * the closest states to on each side will be returned.
	 * 
	 * @param start the date for beginning
	 * @param end the date for end
	 * @return a list of movement/date pairs containing the movement states between the two dates
	 */
	public List<TimedActivity> getInterval(Date start, Date end) {
		List<TimedActivity> res = new ArrayList<TimedActivity>();
		boolean first = true;
		for( int i = 0; i < activityList.size(); i++) {
			TimedActivity act = activityList.get(i);
			// The comparisons are strict, so entries exactly at start or end are excluded.
			if ((act.getTime().after(start) && (act.getTime().before(end)))){
				if(first) {
					first = false;
					TimedActivity startAct;
					if(i >= 1){
						startAct = new TimedActivity(activityList.get(i-1).getActivity(), start);		
					}else {
						startAct = new TimedActivity(Movement.START_SERVICE, start);
					}
					// The result begins with a synthetic entry at start carrying the movement in
					// force then, or START_SERVICE if no earlier entry exists.
					res.add(0,startAct);
				}
				res.add(act);	
			}
			// Stops at the first entry after end, which relies on the list being sorted by time.
			if((act.getTime().after(end))){
				break;
			}
		}
		// No entry lies inside the interval, so a single entry at start carries the movement from
		// before the first entry after start.
		if(res.size() == 0){
			for( int i = 0; i < activityList.size(); i++) {
				TimedActivity act = activityList.get(i);
				if((act.getTime().after(start))){
					if (i >= 1){
						TimedActivity startAct = new TimedActivity(activityList.get(i-1).getActivity(), start);
						res.add(startAct);
					} else {
						TimedActivity startAct = new TimedActivity(Movement.START_SERVICE, start);
						res.add(startAct);						
					}
					break;
				}
			}
		}
		// Empty list, or every entry is at or before start.
		if(res.size() == 0){
			res.add(new TimedActivity(Movement.START_SERVICE, start));
		}
		
		return res;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in readFromParcel.
		dest.writeList(activityList);
		dest.writeMap(totalTimes);
		
	}
	
	/**
	 * Used by CREATOR to recreate object from the Parcel
	 * @param source the Parcel from which to recreate it
	 */
	public void readFromParcel(Parcel source){
		
		// Appends to the empty collections created by the field initializers.
		source.readList(activityList, TimedActivity.class.getClassLoader());
		source.readMap(totalTimes, null);
	}
	
	/**
	 * Gives the number of timed activities in this statistic object.
	 * @return the number of activities 
	 */
	public int size(){
		return activityList.size();
	}
	
	/**
	 * Parcelable requires this static CREATOR field.
	 */
	public static final Parcelable.Creator<Statistics> CREATOR = new Parcelable.Creator<Statistics>() {
		public Statistics createFromParcel(Parcel in) {
			return new Statistics(in);
		}

		public Statistics[] newArray(int size) {
			return new Statistics[size];
		}
	};

	@Override
	public String toString() {
		return "Statistics [activityList=" + activityList.toString()
				+ ", totalTimes=" + totalTimes + "]";
	}
	
}
