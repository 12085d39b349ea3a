package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK: two feature switches given at init. */
public class FeatureSwitch {
	private boolean first;
	private boolean second;

	public FeatureSwitch(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public String toString() {
		return first + "," + second;
	}
}
