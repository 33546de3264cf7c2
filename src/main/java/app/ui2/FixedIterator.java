/*
 * Base iterator that keeps an integer id and refuses removal: remove throws
 * UnsupportedOperationException whatever the id.
 */
package app.ui2;

import java.util.Iterator;

public abstract class FixedIterator implements Iterator {
public final int id;
public FixedIterator(int id) {this.id = id;}
@Override public final void remove() {switch(this.id) {case 0: throw new UnsupportedOperationException();case 1: throw new UnsupportedOperationException();default: throw new UnsupportedOperationException();}}

}
