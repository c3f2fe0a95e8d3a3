/*
 * Maps client platforms to integer codes 0 to 2 and parses a platform from its name.
 */
package tr.edu.melvetix.service.rest;

public class ArelEnums {
	public static enum Platform {
		Android(0), IOS(1), Windows(2);

		private int code;

		Platform(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}

		/**
		 * The match is exact and case-sensitive, so "android" gives null, and a null argument
		 * throws NullPointerException.
		 */
		public static Platform fromString(String pt) {
			if (pt.equals("Android")) {
				return Platform.Android;
			} else if (pt.equals("IOS")) {
				return Platform.IOS;
			} else if (pt.equals("Windows")) {
				return Platform.Windows;
			} else {
				return null;
			}
		}
	}
}
