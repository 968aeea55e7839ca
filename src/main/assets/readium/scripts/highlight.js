// Stand-in for the Readium navigator's highlight.js: marks the text of a range and removes marks.
var readiumHighlight = {
    mark: function (id, range, color) {
        var span = document.createElement("span");
        span.id = id;
        span.style.backgroundColor = color || "rgba(255, 230, 0, 0.4)";
        range.surroundContents(span);
        return span;
    },
    unmark: function (id) {
        var span = document.getElementById(id);
        if (!span) return;
        var parent = span.parentNode;
        while (span.firstChild) parent.insertBefore(span.firstChild, span);
        parent.removeChild(span);
    }
};
