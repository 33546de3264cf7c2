/*
 * Holds the suspend state for ChapterFiller.refresh. When resumed, invokeSuspend stores the
 * result, sets the top bit of label and calls refresh again with this object and a null second
 * argument.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final ChapterFiller filler;

  public OwnerContinuation(ChapterFiller filler, ContinuationImpl completion) {
    super(completion);
    this.filler = filler;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The top bit is ORed in and the lower bits of label are kept.
    label |= 0x80000000;
    return ChapterFiller.refresh(filler, null, this);
  }
}
