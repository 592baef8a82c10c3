// Stand-in for the Baidu Map SDK's WalkingRouteResult: the walking route result type named by
// OnGetRoutePlanResultListener; this stand-in only runs driving searches, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
