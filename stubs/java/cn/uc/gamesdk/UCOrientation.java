package cn.uc.gamesdk;

/** Stand-in for the UC game SDK: the orientation of its UI. */
public enum UCOrientation {
	LANDSCAPE
}
