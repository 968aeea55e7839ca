// Stand-in for the Readium navigator's crypto-sha256.js: SHA-256 of a string, as lower-case hex,
// through the page's Web Crypto API.
var readiumCrypto = {
    sha256: function (text) {
        var bytes = new TextEncoder().encode(text);
        return crypto.subtle.digest("SHA-256", bytes).then(function (digest) {
            return Array.prototype.map.call(new Uint8Array(digest), function (b) {
                return ("0" + b.toString(16)).slice(-2);
            }).join("");
        });
    }
};
