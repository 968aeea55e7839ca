package exam.result

import cn.selnotia.app.android.sync.ExamResultResponse

/** The header row of an exam result: the exam's label and the server's result. */
class ExamResultItem(val labelId: Long, val response: ExamResultResponse)
