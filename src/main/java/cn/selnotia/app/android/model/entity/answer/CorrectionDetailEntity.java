/*
 * Holds one corrected answer as plain serializable fields plus five nested holders: ScoreStructure
 * groups ScorePoints, each ScorePoint lists its ScorePointSources, and KeyWord and ScoringWord
 * mark spans of the answer text by offset and length. A ScoringWord refers to its point both by
 * scorePointId and by a ScorePoint object. Nothing here computes or checks values: each field
 * reads as last set, or as Java's default (0, false, null).
 */
package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;
import java.util.List;

/**
 * The correction of one shenlun answer: score, rate, evaluation, scoring scheme and the key and scoring words found in the answer.
 */
public class CorrectionDetailEntity implements Serializable {

    private String code;
    /**
     * A String id, unlike the long ids of the nested points.
     */
    private String logId;
    /**
     * The text whose positions the KeyWord and ScoringWord offsets count into.
     */
    private String answer;
    /**
     * Two independent flags: an answer may support correction yet not be corrected.
     */
    private boolean isCorrected;
    private boolean isSupportCorrection;
    private int correctionType;
    /**
     * score, totalScore and scoringRate are set separately. Nothing keeps the rate in step, so 18
     * of 25 is not turned into a rate here.
     */
    private float score;
    private float totalScore;
    private float scoringRate;
    /**
     * Both evaluation strings are kept as given; no level is derived from the score.
     */
    private String evaluationLevel;
    private String evaluationInfo;
    /**
     * ScorePoint.id and ScoringWord.scorePointId are both long; matching them ties words to the
     * points listed here.
     */
    private List<ScoreStructure> structures;
    /**
     * Deduction and addition options are plain text lists, separate from the scored points.
     */
    private List<String> deductScoreOptions;
    private List<String> addScoreOptions;
    /**
     * Key words and scoring words are separate lists; nothing here stops one word from appearing
     * in both.
     */
    private List<KeyWord> keyWords;
    private List<ScoringWord> scoringWords;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isCorrected() {
        return isCorrected;
    }

    public void setCorrected(boolean isCorrected) {
        this.isCorrected = isCorrected;
    }

    public boolean isSupportCorrection() {
        return isSupportCorrection;
    }

    public void setSupportCorrection(boolean isSupportCorrection) {
        this.isSupportCorrection = isSupportCorrection;
    }

    public int getCorrectionType() {
        return correctionType;
    }

    public void setCorrectionType(int correctionType) {
        this.correctionType = correctionType;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getScoringRate() {
        return scoringRate;
    }

    public void setScoringRate(float scoringRate) {
        this.scoringRate = scoringRate;
    }

    public String getEvaluationLevel() {
        return evaluationLevel;
    }

    public void setEvaluationLevel(String evaluationLevel) {
        this.evaluationLevel = evaluationLevel;
    }

    public String getEvaluationInfo() {
        return evaluationInfo;
    }

    public void setEvaluationInfo(String evaluationInfo) {
        this.evaluationInfo = evaluationInfo;
    }

    public List<ScoreStructure> getStructures() {
        return structures;
    }

    public void setStructures(List<ScoreStructure> structures) {
        this.structures = structures;
    }

    public List<String> getDeductScoreOptions() {
        return deductScoreOptions;
    }

    public void setDeductScoreOptions(List<String> deductScoreOptions) {
        this.deductScoreOptions = deductScoreOptions;
    }

    public List<String> getAddScoreOptions() {
        return addScoreOptions;
    }

    public void setAddScoreOptions(List<String> addScoreOptions) {
        this.addScoreOptions = addScoreOptions;
    }

    public List<KeyWord> getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(List<KeyWord> keyWords) {
        this.keyWords = keyWords;
    }

    public List<ScoringWord> getScoringWords() {
        return scoringWords;
    }

    public void setScoringWords(List<ScoringWord> scoringWords) {
        this.scoringWords = scoringWords;
    }

    /** A part of the scoring scheme and its score points. */
    public static class ScoreStructure implements Serializable {
        /**
         * Like every nested holder here, this class is static and Serializable. Serializing the
         * entity writes these objects too, and any non-serializable one would make that fail with
         * NotSerializableException. Being static, it holds no hidden link to an outer instance.
         */
        private String name;
        /**
         * Kept in the order set; nothing here sorts the points.
         */
        private List<ScorePoint> scorePoints;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ScorePoint> getScorePoints() {
            return scorePoints;
        }

        public void setScorePoints(List<ScorePoint> scorePoints) {
            this.scorePoints = scorePoints;
        }
    }

    /** One score point: what earns it, the score got and the material passages it comes from. */
    public static class ScorePoint implements Serializable {
        /**
         * The id that ScoringWord.scorePointId refers to.
         */
        private long id;
        private String content;
        private String explain;
        /**
         * The points got for this score point, beside totalScore, the most it can give: for
         * example 2 of 3. Nothing here checks that score is at most totalScore.
         */
        private float score;
        private float totalScore;
        /**
         * Several passages may back one point; each names its material by id and by reference.
         */
        private List<ScorePointSource> sources;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        public List<ScorePointSource> getSources() {
            return sources;
        }

        public void setSources(List<ScorePointSource> sources) {
            this.sources = sources;
        }
    }

    /** A material passage a score point comes from; reference names the material ("资料1"). */
    public static class ScorePointSource implements Serializable {
        /**
         * materialId and reference both point at the same material, one as a number and one as a
         * label such as 资料1.
         */
        private long materialId;
        private String content;
        private String reference;

        public long getMaterialId() {
            return materialId;
        }

        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }
    }

    /** A key word found in the answer, at offset/length of the answer text. */
    public static class KeyWord implements Serializable {
        private String word;
        /**
         * offset and length give a span of answer: offset 10 with length 4 covers positions 10 to
         * 13.
         */
        private int offset;
        private int length;
        /**
         * A second offset and length pair; when unset, both read 0, the same as a zero-length span
         * at the start.
         */
        private int extraOffset;
        private int extraLength;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getExtraOffset() {
            return extraOffset;
        }

        public void setExtraOffset(int extraOffset) {
            this.extraOffset = extraOffset;
        }

        public int getExtraLength() {
            return extraLength;
        }

        public void setExtraLength(int extraLength) {
            this.extraLength = extraLength;
        }
    }

    /** A scoring word found in the answer and the score point it earns. */
    public static class ScoringWord implements Serializable {
        private String word;
        /**
         * Same value as ScorePoint.id for the point this word earns; scorePoint may hold that
         * point itself.
         */
        private long scorePointId;
        /**
         * The score this word earns, stored apart from scorePoint's own score and totalScore.
         */
        private float score;
        /**
         * offset and length locate the word in answer, as in KeyWord.
         */
        private int offset;
        private int length;
        private int extraOffset;
        private int extraLength;
        /**
         * Serialized together with the word, including its sources, since ScorePoint and its
         * fields are Serializable; a point shared by several words in one stream is written once.
         */
        private ScorePoint scorePoint;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public long getScorePointId() {
            return scorePointId;
        }

        public void setScorePointId(long scorePointId) {
            this.scorePointId = scorePointId;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getExtraOffset() {
            return extraOffset;
        }

        public void setExtraOffset(int extraOffset) {
            this.extraOffset = extraOffset;
        }

        public int getExtraLength() {
            return extraLength;
        }

        public void setExtraLength(int extraLength) {
            this.extraLength = extraLength;
        }

        public ScorePoint getScorePoint() {
            return scorePoint;
        }

        public void setScorePoint(ScorePoint scorePoint) {
            this.scorePoint = scorePoint;
        }
    }
}
