// Opens a tapped picture of the page in the app's picture browser (JsImageBridge.openImage).
document.addEventListener("click", function (event) {
    var target = event.target;
    if (target && target.tagName === "IMG" && window.SelnotiaImg) {
        event.preventDefault();
        event.stopPropagation();
        window.SelnotiaImg.openImage(target.src);
    }
}, true);
