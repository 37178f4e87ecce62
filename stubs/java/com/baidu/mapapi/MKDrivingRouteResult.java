/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

/** A driving route search result. */
public class MKDrivingRouteResult {
	private final MKPlanNode start;
	private final MKPlanNode end;
	private final MKRoutePlan plan;

	MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
		this.start = start;
		this.end = end;
		this.plan = plan;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKPlanNode getEnd() {
		return end;
	}

	/**
	 * Ignores index and holds only one plan, where the SDK can return several.
	 */
	public MKRoutePlan getPlan(int index) {
		return plan;
	}

	public int getNumPlan() {
		return 1;
	}
}
