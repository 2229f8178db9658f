// Stand-in for an obfuscated holder (not in appcompat): holds the object a posted step works on.
package androidx.appcompat.widget;

public class j_2 {
    public Object o;

    public j_2(Object o) {
        this.o = o;
    }
}
