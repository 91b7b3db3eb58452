package com.dralatro.vidosy.data.event;

/**
 * Posted on PointManager after the recent songs list was changed and stored.
 */
public class RecentChangeEvent {
}
