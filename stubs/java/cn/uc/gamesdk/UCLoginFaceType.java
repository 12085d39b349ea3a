package cn.uc.gamesdk;

/** Stand-in for the UC game SDK: which login UI it shows. */
public enum UCLoginFaceType {
	USE_WIDGET
}
