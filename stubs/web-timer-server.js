// Stand-in for the app's live web timer service (the server WebSyncManager talks to at
// scheduletimer.web.url, default http://localhost:8080). It is only for local use: it keeps the
// schedules it is sent in memory only, so they are lost when the process stops.
//
//   PUT /api/schedules/{id}  body: ScheduleItem.toJsonObject() -> 200 {"ok":true,"url":...}
//   GET /timer/{id}          HTML page that shows the timer and reloads itself every second
//
// Run with: node stubs/web-timer-server.js [port]   (or PORT=... ; default 8080)
'use strict';

const http = require('http');

const port = Number(process.argv[2] || process.env.PORT || 8080);
const schedules = new Map();

// Same rules as TimerActivity.formatTime: HH:MM:SS, hours do not wrap.
function formatTime(millis) {
  const seconds = Math.floor(millis / 1000) % 60;
  const minutes = Math.floor(millis / 60000) % 60;
  const hours = Math.floor(millis / 3600000);
  return [hours, minutes, seconds].map((n) => String(n).padStart(2, '0')).join(':');
}

// Same rules as TimerActivity.updateTimerDisplay: ended, then paused, then running.
function timerText(s, now) {
  if (s.isEnded === true) return 'SESSION ENDED';
  if (s.isPaused === true) {
    const rem = Math.trunc(Number(s.pausedRemainingMillis) || 0);
    return rem < 0 ? '[PAUSED OVERTIME] +' + formatTime(-rem) : '[PAUSED] ' + formatTime(rem);
  }
  const target = Number.isFinite(s.targetTimeMillis) ? Math.trunc(s.targetTimeMillis) : now;
  const diff = target - now;
  return diff < 0 ? 'Overtime: +' + formatTime(-diff) : 'Remaining: ' + formatTime(diff);
}

// Signed 32-bit ARGB int to CSS #RRGGBB; alpha is ignored.
function cssColor(value, fallback) {
  const argb = Number.isFinite(value) ? value : fallback;
  return '#' + ((argb >>> 0) & 0xffffff).toString(16).padStart(6, '0');
}

function text(value) {
  return value === undefined || value === null ? '' : String(value);
}

function escapeHtml(value) {
  return text(value).replace(/[&<>"']/g, (c) =>
    ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;', "'": '&#39;' })[c]);
}

function renderPage(s) {
  const lines = [['Host: ', s.hostName], ['Session: ', s.sessionDuration], ['Note: ', s.eventNote]]
    .filter(([, value]) => text(value).trim() !== '')
    .map(([label, value]) => `<p>${label}${escapeHtml(value)}</p>`);
  return `<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta http-equiv="refresh" content="1">
<title>${escapeHtml(s.eventName)}</title>
</head>
<body style="background:${cssColor(s.backgroundColor, 0xff1e1e2c)};color:${cssColor(s.textColor, 0xffffffff)};font-family:sans-serif;text-align:center">
<h1>${escapeHtml(s.eventName)}</h1>
${lines.join('\n')}
<p style="font-family:monospace;font-size:4em">${escapeHtml(timerText(s, Date.now()))}</p>
</body>
</html>
`;
}

function send(res, status, type, body) {
  res.writeHead(status, { 'Content-Type': type });
  res.end(body);
}

const server = http.createServer((req, res) => {
  console.log(`${new Date().toISOString()} ${req.method} ${req.url}`);
  const path = new URL(req.url, 'http://localhost').pathname;
  const put = path.match(/^\/api\/schedules\/([^/]+)$/);
  const get = path.match(/^\/timer\/([^/]+)$/);

  if (req.method === 'PUT' && put) {
    const chunks = [];
    req.on('data', (chunk) => chunks.push(chunk));
    req.on('end', () => {
      let body;
      try {
        body = JSON.parse(Buffer.concat(chunks).toString('utf8'));
      } catch (e) {
        body = undefined;
      }
      if (body === null || typeof body !== 'object' || Array.isArray(body)) {
        send(res, 400, 'application/json', JSON.stringify({ ok: false, error: 'body must be a JSON object' }));
        return;
      }
      schedules.set(put[1], body);
      const url = `http://${req.headers.host || 'localhost:' + port}/timer/${put[1]}`;
      send(res, 200, 'application/json', JSON.stringify({ ok: true, url }));
    });
  } else if (req.method === 'GET' && get && schedules.has(get[1])) {
    send(res, 200, 'text/html; charset=utf-8', renderPage(schedules.get(get[1])));
  } else if (req.method === 'GET' && get) {
    send(res, 404, 'text/plain; charset=utf-8', 'No schedule with this id\n');
  } else {
    send(res, 404, 'text/plain; charset=utf-8', 'Not found\n');
  }
});

server.listen(port, '127.0.0.1', () => {
  console.log(`Web timer stand-in listening on http://127.0.0.1:${port}`);
});
