package com.fentadex.ymm.widget.statusview;

/** What a status view is shown with. */
public interface IStatusData {
}
