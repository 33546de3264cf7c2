package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.exam.ExamGrader
import app.files.ContentResolverHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callbacks of the exam entry, search list and file import;
 * [kind] picks which one runs.
 */
class CallbackAction : (Any?) -> Any? {
   /**
    * Set at construction: 0 exam entry, 3 search; any other value runs
    * file import.
    */
   private val kind: Int
   private val text: Any?
   private val key: Any?
   private val store: Any?
   constructor(key_: SearchState, text_: String, store_: SearchCallbacks) : super() {
      this.kind = 3
      this.key = key_
      this.text = text_
      this.store = store_
   }
   /**
    * Arguments are stored crosswise (resolver in key, scope in text, view model in store) to match
    * the casts in importUris.
    */
   constructor(key_: CoroutineScope, text_: StudyViewModel, store_: ContentResolverHelper) : super() {
      this.kind = 4
      this.key = store_
      this.text = key_
      this.store = text_
   }
   /**
    * Used for kind 0; values must match the casts in invoke, otherwise invoke throws
    * ClassCastException.
    */
   constructor(text_: Any?, key_: Any?, store_: Any?, kind_: Int) : super() {
      this.kind = kind_
      this.key = key_
      this.text = text_
      this.store = store_
   }
   override fun invoke(p1: Any?): Any? {
      when(kind) {
         0 -> return typeEntry(p1 as ExamUi, text as String, key as String, store as StudyViewModel)
         3 -> return searchItems(p1 as LazyListScope, key as SearchState, text as String, store as SearchCallbacks)
         else -> return importUris(p1 as List<Any?>, key as ContentResolverHelper, text as CoroutineScope, store as StudyViewModel)
      }
   }
   private fun typeEntry(ui: ExamUi, digitChar: String, questionId: String, vm: StudyViewModel): Any {
      // Keep at most four digits; an empty entry removes the answer.
      val digits = digitChar.filter { it.isDigit() }.take(4)
      // For example, "a12345" keeps "1234"; the grade is recomputed from all entries on every
      // change.
      val entered = if (digits.isEmpty()) ui.entered - questionId else ui.entered + (questionId to digits)
      return ui.copy(entered = entered, score = ExamGrader.grade(ui.exam, vm.toAnswers(entered)))
   }
   private fun searchItems(e: LazyListScope, category: SearchState, query: String, callbacks: SearchCallbacks): Any {
      // Sections are added in this fixed order.
      ItemActions.ItemsSection(e, "Chapters", category.results.chapters, query, callbacks)
      val results = category.results
      ItemActions.ItemsSection(e, "Cards", results.cards, query, callbacks)
      ItemActions.ItemsSection(e, "Vocabulary", results.vocabulary, query, callbacks)
      ItemActions.ItemsSection(e, "Learners", results.learners, query, callbacks)
      return Unit
   }
   private fun importUris(uris: List<Any?>, resolver: ContentResolverHelper, scope: CoroutineScope, vm: StudyViewModel): Any {
      // An empty selection launches no coroutine.
      if (!uris.isEmpty()) {
         scope.launch { vm.importPickedFiles(uris, resolver) }
      }
      return Unit
   }
}
