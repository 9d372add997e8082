package com.evvimex.listener;

public interface CopyProgressListener {
	public void packTarResult(boolean result);
}
