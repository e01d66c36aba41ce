package com.lanvelor.common.fn.web.base.web;

import com.lanvelor.common.fn.web.base.fnjs.FNJSLib;

/** Where a web client registers the page functions it adds. */
public interface FNJSSetter {
    void addFuncWrapper(FNJSLib.CustomFuncWrapper wrapper);
}
