/*
 * A deprecated holder for an enum that maps image, smile and audio media to the numbers 0 to 2.
 */
package com.im.outlet.utils;

@Deprecated
public class HttpsUrlHelper {

	public static class EmptyHolder {

	}
    
    public static enum ImMediaType{
    	IMAGE(0),
    	SMILE(1),
    	AUDIO(2);
    	
    	private int number;
    	
    	ImMediaType(int number){
    		this.number = number;
    	}
    	
    	public int number(){
    		return number;
    	}
    	
    }

}
