/*
 * A continuation that resumes AppInfoLoader.load: it stores the delivered value, sets the sign bit
 * of label, and calls load again with itself.
 */
package ru.telvolin.analytics.sdk2


@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class ResumeContinuation(
  val owner: AppInfoLoader,
  completion: ContinuationImpl
) : ContinuationImpl(completion) {

  var result: Any? = null
  var label = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result.value
    label = label or Int.MIN_VALUE
    return owner.load(null, this)
  }
}
