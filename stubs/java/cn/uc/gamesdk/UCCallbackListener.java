package cn.uc.gamesdk;

/** Stand-in for the UC game SDK: the answer to an SDK call. */
public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
