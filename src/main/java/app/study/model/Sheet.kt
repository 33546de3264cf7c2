package app.study.model

/** What a chapter can still be filled with: a quiz, the complete notes, or study cards. */
enum class Sheet { QUIZ, COMPLETE, STUDY }
