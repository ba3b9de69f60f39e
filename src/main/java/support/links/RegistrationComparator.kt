package support.links

// Orders registrations by descending priority
internal class RegistrationComparator: Comparator<LinkRegistration> {
    /**
     * The arguments to compareValues are swapped, which reverses natural order, so priority 5
     * sorts before 0; equal priorities compare as 0.
     */
    override fun compare(registration1: LinkRegistration, registration2: LinkRegistration): Int {
        return compareValues(registration2.priority(), registration1.priority())
    }
}
