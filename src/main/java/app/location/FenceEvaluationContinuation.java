package app.location;

import app.auth.Location2;
import app.notification.db.EventRepository;

import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.point.model.PendingEvent;
import au.com.melmeren.point.net.engine.h_2;

import continuation.Continuation2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sync.MutexOwner;

/**
 * Fields hold the values of a fence evaluation across suspension, so the evaluation can continue
 * with them.
 */
public final class FenceEvaluationContinuation extends Continuation2 {
    public Object result;
    public int resultLabel;
    public h_2 engine;
    public Location2 location;
    public Circle circle;
    public EventRepository eventRepository;
    public ArrayList events;
    public MutexOwner mutex;
    public List fences;
    public SetupState state;
    public Iterator iterator;
    public au.com.melmeren.ruleEngine.model.filter.d_2 filter;
    public Geometry geometry;
    public PendingEvent.PendingFenceEvent pendingEvent;
    public boolean matched;
    public double latitude;
    public double longitude;
    public final h_2 sam;

    public FenceEvaluationContinuation(h_2 fenceEngine, Continuation2 continuation) {
        super(continuation);
        this.sam = fenceEngine;
    }

    @Override // continuation.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and re-enters h_2's a with this object; the null and false arguments
        // stand aside for its fields.
        this.resultLabel |= Integer.MIN_VALUE;
        return this.sam.a(null, null, false, null, this);
    }
}
