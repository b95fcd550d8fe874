package com.elsarix.extension.nativemaps.events;

/**
 * Event type names sent from the native side; each value is a "nativemaps:" namespaced string, so
 * listeners must match these exactly.
 */
public class NativeMapsEvent
{
	// A map has been created
	public static String MAP_CREATED = "nativemaps:map:created";
	// A touch event has occurred on the map.
	public static String MAP_TOUCHED = "nativemaps:map:touched";
	// A long touch event has occurred on the map.
	public static String MAP_TOUCHED_LONG = "nativemaps:map:touched:long";
	// The marker has been touched.
	public static String MARKER_TOUCHED = "nativemaps:marker:touched";
	// The map has moved.
	public static String MAP_MOVED = "nativemaps:map:moved";
	// The map has moved and stopped (move complete).
	public static String MAP_MOVE_COMPLETE = "nativemaps:map:move:complete";
	// The map zoom has changed.
	public static String MAP_ZOOM_CHANGED = "nativemaps:map:zoom:changed";
	// The draggable marker drag has started.
	public static String MARKER_DRAG_START = "nativemaps:marker:drag:start";
	// The draggable marker drag has ended.
	public static String MARKER_DRAG_END = "nativemaps:marker:drag:end";
	// The marker info window has been touched.
	public static String MARKER_INFO_WINDOW_TOUCHED = "nativemaps:marker:infowindow:touched";
	// Map bitmap data has been retrieved successfully.
	public static String BITMAP_READY = "nativemaps:map:bitmap:ready";
	//Map bitmap data has failed to be retrieved.
	public static String BITMAP_FAILED = "nativemaps:map:bitmap:failed";
	// The map has started rendering.
	public static String MAP_RENDER_START = "nativemaps:map:render:start";
	// The map has stopped rendering.
	public static String MAP_RENDER_COMPLETE = "nativemaps:map:render:complete";
}
