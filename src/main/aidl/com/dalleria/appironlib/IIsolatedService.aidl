package com.dalleria.appironlib;

interface IIsolatedService {
	boolean check();
}
