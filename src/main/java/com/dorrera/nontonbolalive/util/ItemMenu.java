/*
 * Pairs a channel name with its schedule link; both start null.
 */
package com.dorrera.nontonbolalive.util;

public class ItemMenu {

	public String chanel;
	public String link;
	
	public ItemMenu(){
		
	}
}
