/*
 * Holds one TV programme's time and acara text; both start null.
 */
package com.dorrera.nontonbolalive.task;

public class ItemJadwalTv {
	public String time,acara;
	
	public ItemJadwalTv(){
		
	}
}
