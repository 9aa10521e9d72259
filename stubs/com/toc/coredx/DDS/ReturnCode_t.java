package com.toc.coredx.DDS;

/**
 * Stand-in for the CoreDX Java API's ReturnCode_t: the outcomes the stand-in's calls give.
 */
public enum ReturnCode_t {
	RETCODE_OK,
	RETCODE_NO_DATA;
}
