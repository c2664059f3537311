/*
 * Holds one match entry's text fields, each starting as an empty string.
 */
package com.dorrera.nontonbolalive.task;

public class ItemJadwalBola {
	public String club,league,chanel,time,date;

	public ItemJadwalBola(){
		club="";
		league="";
		chanel="";
		time="";
		date="";
	}

}
