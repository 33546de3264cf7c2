package worksheet

/** a case study: a titled passage and its questions. */
data class CaseStudy(val title: String, val passage: String, val questions: List<SheetQuestion>)
