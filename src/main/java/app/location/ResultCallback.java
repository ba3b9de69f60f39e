package app.location;

/**
 * Single-method callback that receives one PriorityLevel result.
 */
public interface ResultCallback {
    void onResult(PriorityLevel priorityLevel);
}
