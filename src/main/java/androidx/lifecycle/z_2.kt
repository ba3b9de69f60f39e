package androidx.lifecycle

interface z_2 : A_2 {
    
    fun i(source: B_2, event: u_2.a_2)
}
